package quaronia.environment.collision;

import quaronia.environment.collision.test.CollisionTestHarness;
import quaronia.environment.shape.HullCorner;
import quaronia.environment.shape.MutablePoint;
import quaronia.environment.shape.Segment;
import quaronia.environment.shape.Shape3;
import quaronia.environment.shape.Pose;
import quaronia.util.log.Logger;
import renlavia.util.event.DefaultEvent;

import obrolia.coords.Coords;

public class BoundsCollisionChecker extends CollisionHandler3 {
    /**
     * Empty name constant
     */
    public static final String EMPTY_NAME = "";
    /**
     * Empty text constant
     */
    public static final String EMPTY_TEXT = "";


    /**
     * Default constructor
     */
    public BoundsCollisionChecker() {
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

        return collideShapes(primary, secondary, 
                             collideShapes( primary, secondary ), collideShapes( secondary, primary ));
    }

    private HullCorner collideShapes(CollidableShape primary, CollidableShape secondary) { 
        Shape3 
            shapePrimary = null,
            shapeSecondary = null;
        
        shapePrimary = primary.getTester();
        shapeSecondary = secondary.getTester();
        
        boolean 
            proceed = shapePrimary.isDynamic();

        if (proceed)
            proceed = shapeSecondary.isStatic();

        if (!proceed) {
            return null;
        }

        MutablePoint[] poses =
            computeContacts( primary, secondary );

        if (poses == null) { 
            return null;
        }
        
        HullCorner corner =
            findContact(primary, secondary, poses);

        return corner;
    }

    /**
     * Try to find the corner contact
     * @param primary
     * @param secondary
     * @param poses
     * @return HullCorner corner of primary
     */

    protected HullCorner findContact(CollidableShape primary, CollidableShape secondary, MutablePoint[] poses) { 
        if (poses == null) {
            return null;
        }

        assert Logger.logWithCategory( 
            decode(""), decode("") );
        
        Shape3
            shape = null,
            shapePrimary = null,
            shapeSecondary = null;
        
        shapePrimary = primary.getTester();
        shapeSecondary = secondary.getTester();
        shape = shapePrimary;

        if (!shape.isDynamic()) {
            assert Logger.logWithCategory( 
                decode(""), decode("") );
            
            return null;
        } // end of if ()

        // the swept segment is taken from the secondary shape
        shape = shapeSecondary;

        Segment edgeSegment =
            shape.sweepSegment( poses[0], poses[1], secondary );

        assert Logger.logWithCategory( 
            decode(""), decode("") );


        HullCorner corner = null;

        corner = shapePrimary.castSegment( edgeSegment );
        
        if (corner != null) {

            applyShapeState(corner,primary);
                    assert reportShapeEvent( shapePrimary, primary );
                    assert reportShapeEvent( shapeSecondary, secondary );

            assert reportTestSource( shapePrimary );
            assert reportWithShape( decode(""), corner );
            assert reportFailed( decode("") );
        } // end of if ()

        return corner;
    }




    /**
     * reports an Event to the test harness
     * @param eid
     * @return true
     */ 
    public boolean reportEvent( String eid ) {
                reportEventPair( eid, null );

        return true;
    }


    /**
     * reportEventPair
     * @param string1
     * @param string2
     * @return true
     */ 
    public boolean reportEventPair( String string1, String string2 ) {
        DefaultEvent event = new DefaultEvent(string1, string2);

        CollisionTestHarness.record( event );

        return true;
    }

        public boolean reportShapeEvent(final Shape3 primaryShape, final CollidableShape bodyState ) {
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

        CollisionTestHarness.checkCollision( primaryShape, null, null );
        
        return true;
    }
    
    /**
     * report event was marked done
     * @param eventname
     * @return true/assertion succeed
     */ 
    public boolean reportDone( String eventname ) { 
        CollisionTestHarness.recordDone( eventname );

        return true;
    }


    /**
     * report event was marked failure
     * @param eventname
     * @return true/assertion succeed
     */ 
    public boolean reportFailed( String eventname ) { 
        CollisionTestHarness.recordFailed( eventname );

        return true;
    }


    /**
     * if a corner to plot, then plot It at eventname
     * @param eventname
     * @param cornerToPlot
     * @return true/no corner or assertion succeed
     */ 
    public boolean reportWithShape( String eventname, HullCorner cornerToPlot ) { 
            if (cornerToPlot == null) 
                return true;

            reportAtPoint( eventname, cornerToPlot.getPosition() );
            return true;
    }

    /**
     * if coords to plot, then plot It at eventname and Coords
     * @param eventname
     * @param coords to plot
     * @return true/no Coords or assertion succeed
     */ 
    public boolean reportAtPoint( String eventname, Coords coords ) { 
        String 
            rpt = decode("");

        rpt += coords;

        CollisionTestHarness.recordAt
            ( new DefaultEvent(eventname, rpt), coords );
        
        return true;
    }

    /**
     * Decodes an obfuscated string constant.
     */
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        int index = 0;
        while (index < chars.length) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 103;
                    break;
                case 1:
                    key = 28;
                    break;
                case 2:
                    key = 14;
                    break;
                case 3:
                    key = 79;
                    break;
                default:
                    key = 86;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        }
        return new String(chars);
    }

}
