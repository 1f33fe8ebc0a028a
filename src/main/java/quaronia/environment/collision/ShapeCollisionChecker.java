/*
 * Detects collisions between two collidable shapes in two passes. collide first runs the private
 * pass, which tries both argument orders through findContact (contacts from
 * computeContactsSwapped) and tags its result as type 2. If that result equals the shared
 * NO_COLLISION sentinel, collide retries through findContactPoint (contacts from computeContacts),
 * which also applies shape state to the primary body. The report methods feed the test harness and
 * always return true so they can sit inside assert statements, which means they run only when
 * assertions are enabled.
 */
package quaronia.environment.collision;

import quaronia.environment.collision.test.CollisionTestHarness;
import quaronia.environment.shape.ShapeOwner;
import quaronia.environment.shape.HullCorner;
import quaronia.environment.shape.MutablePoint;
import quaronia.environment.shape.Shape3;
import quaronia.environment.shape.Pose;
import quaronia.environment.shape.ShapeSize;
import quaronia.util.log.Logger;
import renlavia.util.event.DefaultEvent;

import java.util.List;

import obrolia.coords.Coords;

public class ShapeCollisionChecker extends CollisionHandler3 {
        
    /**
     * Sentinel compared with the first collision result
     */
    public static final NullCollision NO_COLLISION = new NullCollision();
    /**
     * Empty name constant
     */
    public static final String EMPTY_NAME = "";

    /**
     * Default constructor
     */
    public ShapeCollisionChecker() {
        super();
    }

    /**
     * @param primary
     * @param secondary
     * @param context
     * @see quaronia.environment.collision.CollisionHandler3
     */
    public CollisionTest collide( 
        CollidableShape primary, CollidableShape secondary, CollisionContext context) { 

        // These run only with assertions enabled, so nothing they do may be needed by the
        // collision result.
        assert checkSweepBoth(primary, secondary);
        assert runSelfTest();

        CollisionTest rtn = 
            collideShapes( primary, secondary );

        // The fallback runs only when the first result equals the sentinel; any other result,
        // however it was produced, is returned unchanged.
        if (NO_COLLISION.equals(rtn)) {
            assert reportEventPair( 
                decode(""),
                decode("")  );

            // The same ShapeSize object is passed to both intersect calls below, so whatever the
            // first search writes into it is visible to the second.
            final ShapeSize size = new ShapeSize();

            HullCorner corner = 
                findContactPoint( primary, secondary, size );
            
            // The arguments are reversed so each body's sweep is tested against the other's shape;
            // either corner may be null, and both go on to the four-argument collideShapes.
            HullCorner secondaryCorner = 
                findContactPoint( secondary, primary, size );
            
            assert runSelfTest();
            
            rtn = 
                collideShapes( primary, secondary, corner, secondaryCorner );


            } // end of if ()
        return rtn;
    }



    /**
     * Unlike the fallback, this pass uses the swapped contact computation, applies no shape state
     * and sends no reports.
     */
    private CollisionTest collideShapes(CollidableShape primary, CollidableShape secondary) { 
        final ShapeSize size = new ShapeSize();

        HullCorner corner = 
            findContact( primary, secondary, size );
        
        HullCorner secondaryCorner = 
            findContact( secondary, primary, size );
        
        CollisionTest rtn = 
            collideShapes( primary, secondary, corner, secondaryCorner );
        

        // setType is called on the result without a null check, so the four-argument collideShapes
        // must return a non-null test here.
        rtn.setType(2);


        return rtn;
    }

    private HullCorner findContact(CollidableShape primary, CollidableShape secondary, final ShapeSize size) {
        // Passing the same object as both arguments is rejected before any geometry is computed;
        // the comparison is by reference.
        if (primary == secondary) {
            throw new RuntimeException( decode("") );
        }

        // The primary argument supplies its tester's primary shape and the secondary argument its
        // tester's secondary shape, so swapping the arguments also changes which shapes are used.
        Shape3 
            primaryShape = primary.getTester().getPrimary(),
            secondaryShape = secondary.getTester().getSecondary();

        MutablePoint poses[] =
            computeContactsSwapped(primary, secondary);

        // Without contact poses there is no path to test, so intersect is never called.
        if (poses == null) {
            return null;
        }

        // The secondary shape's path between the two poses is what gets intersected with the
        // primary shape.
        List pathSegment =
            secondaryShape.pathBetween(poses[0], poses[1]);
        
        HullCorner corner = null;

        // Any Throwable, including the ownership checks below and Errors, is logged and swallowed.
        // corner keeps whatever intersect assigned, so a corner that fails an ownership check is
        // still returned.
        try {
            corner = 
                primaryShape.intersect( pathSegment, size );

            if (corner != null) {
                // Both bounds of the corner must have an owning shape; the start bound is checked
                // before the end bound.
                ShapeOwner p = corner.getStartBound().getShape();
                                
                if (p == null) {
                    throw new Exception( decode("") );
                }

                p = corner.getEndBound().getShape();

                if (p == null) {
                    throw new Exception( decode("") );
                }


                } // end of if ()

        } catch (Throwable e) {
            // In quiet mode the full throwable is logged; otherwise only its message text is
            // logged.
            if (Logger.isQuiet()) {
                Logger.logMessage( decode("") );
                Logger.logThrowable(e);
            } else {
                Logger.logMessage( decode("") );
                Logger.logMessage( e.getMessage() );
            }
        }

        return corner;
    }


    private boolean isContained(CollidableShape primary, CollidableShape secondary) { 
        boolean rtn = 
            primary.getTester().getPrimary()
            .contains(secondary.getTester().getSecondary()
                      .translate(orientedPenetration(primary, secondary)));
        
        return rtn;
    }



    private boolean neverCollides(CollidableShape primary, CollidableShape secondary) { 
        return false;
    }


    /**
     * findContactPoint of two CollidableShape
     * @param primary
     * @param secondary
     * @param size
     * @return HullCorner or null if missed
     */
    public HullCorner findContactPoint(CollidableShape primary, CollidableShape secondary, final ShapeSize size) { 
        if (primary == secondary) {
            throw new RuntimeException( decode("") );
        }

        Shape3 
            primaryShape = primary.getTester().getPrimary(),
            secondaryShape = secondary.getTester().getSecondary();

        // This uses computeContacts, not the swapped variant that findContact uses.
        MutablePoint poses[] =
            computeContacts( primary, secondary );

        if (poses == null) {
            return null;
        }

        List pathSegment =
            secondaryShape.pathBetween(poses[0], poses[1]);

        HullCorner corner = null;

        try {
            corner =
                primaryShape.intersect( pathSegment, size );

            if (corner != null) {
                ShapeOwner p = corner.getStartBound().getShape();
                                
                if (p == null) {
                    throw new Exception( decode("") );
                }

                p = corner.getEndBound().getShape();

                if (p == null) {
                    throw new Exception( decode("") );
                }


                } // end of if ()

        } catch (Throwable e) {
            if (Logger.isQuiet()) {
                Logger.logMessage( decode("") );
                Logger.logThrowable(e);
            } else {
                Logger.logMessage( decode("") );
                Logger.logMessage( e.getMessage() );
            }
        }
        
        // Only a found corner changes the primary body, through applyShapeState. The calls after
        // it are assert-only and leave the result unaffected.
        if (corner != null) {
            applyShapeState(corner,primary);
                    // Sends each body's previous and current positions, with its shape, to the
                    // harness.
                    assert reportShapeEvent( primaryShape, primary );
                    assert reportShapeEvent( secondaryShape, secondary );
            assert reportTestSource( primaryShape );
            assert reportWithShape( decode(""), corner );
            assert reportFailed( decode("") );
        } // end of if ()


        return corner;
    }


        /**
         * reportShapeEvent
         * @param primaryShape
         * @param bodyState
         */
        public boolean reportShapeEvent(final Shape3 primaryShape, final CollidableShape bodyState ) {
            // Both positions are wrapped in new Pose objects before being handed to the harness.
            reportTestShapes( primaryShape, 
                             new Pose( bodyState.getPreviousPosition() ),
                             new Pose( bodyState.getPosition() ));
            
            return true;
        }

    /**
     * given shapes and points, collide and return an event with the
     * CollisionResultView 
     * @param primaryShape
     * @param firstPose
     * @param secondPose
     * @return true/assertion succeed
     */
    public boolean reportTestShapes( Shape3 primaryShape, MutablePoint firstPose, MutablePoint secondPose ) { 
        new DefaultEvent(decode(""));

        CollisionTestHarness.checkCollision( primaryShape, firstPose, secondPose );
        
        return true;
    }

    /**
     * given shape, collide and return an event with the
     * CollisionResultView 
     * @param primaryShape
     * @return true/assertion succeed
     */
    public boolean reportTestSource( Shape3 primaryShape ) {
        new DefaultEvent(decode(""));

        // Null poses ask the harness to check the shape on its own, without a movement.
        CollisionTestHarness.checkCollision( primaryShape, null, null );
        
        return true;
    }
    
    /**
     * report an Event was marked done
     * @param eventname
     * @return true/assertion succeed
     */
    public boolean reportDone( String eventname ) { 
        CollisionTestHarness.recordDone( eventname );

        return true;
    }
    


    /**
     * report an Event was marked failure
     * @param eventname
     * @return true/assertion succeed
     */ 
    public boolean reportFailed( String eventname ) { 
        CollisionTestHarness.recordFailed( eventname );

        return true;
    }


    /**
     * if a corner To plot, then plot It at eventname
     * @param eventname
     * @param cornerToPlot
     * @return true/no corner or assertion succeed
     */ 
    public boolean reportWithShape( String eventname, HullCorner cornerToPlot ) { 
            // A missed contact is accepted and records nothing, so callers may pass a null corner.
            if (cornerToPlot == null) 
                return true;

            reportAtPoint( eventname, cornerToPlot.getPosition() );
            return true;
    }


    /**
     * if location to plot, then plot It at eventname and Coords
     * @param eventname
     * @param location to plot
     * @return true/no Coords or assertion succeed
     */ 
    public boolean reportAtPoint( String eventname, Coords location ) { 
        String 
            rpt = decode("");

        // String concatenation appends the location's text form, and the raw location is also
        // passed so the harness can place the event.
        rpt += location;

        CollisionTestHarness.recordAt
            ( new DefaultEvent(eventname, rpt), location );
        
        return true;
    }

    /**
     * Decodes an obfuscated string constant.
     */
    private static String decode(String s) {
        // Each character is XORed with one of five fixed keys, chosen by its index mod 5. For
        // example, index 7 uses the case-2 key because 7 % 5 = 2. Applying the same function twice
        // gives back the input, and the length never changes.
        char[] chars = s.toCharArray();
        int index = 0;
        while (index < chars.length) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 12;
                    break;
                case 1:
                    key = 127;
                    break;
                case 2:
                    key = 8;
                    break;
                case 3:
                    key = 64;
                    break;
                default:
                    key = 9;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        }
        return new String(chars);
    }

} // end of class ShapeCollisionChecker
