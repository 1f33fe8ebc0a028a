/*
 * Collects collision responses and applies them in priority order. process looks at a detected
 * shape pair: it destroys a unique entity touched by a hidden one, or else notifies both shapes
 * and queues events for each allowed merge or push direction. The queued events sit in a TreeSet
 * ordered by Prioritized.compareTo. flush applies them and clears the set, so process calls for a
 * step should come before flush.
 */
package quaronia.environment.collision;

import quaronia.entity.Positioned;
import quaronia.entity.Entity;
import quaronia.environment.shape.HullCorner;
import quaronia.environment.shape.ShapeOwner;
import quaronia.util.log.Logger;

import java.util.Iterator;
import java.util.SortedSet;
import java.util.TreeSet;

public class CollisionQueue
{
    /**
     * Created when the class loads and shared through getInstance.
     */
    private static CollisionQueue INSTANCE = new CollisionQueue();


    /**
     * Sorted by Prioritized.compareTo, so iteration runs from higher priority and kind to lower
     * weight. An event that compares as 0 with one already queued is not added.
     */
    private SortedSet pending;


    public static CollisionQueue getInstance()
    {
        return INSTANCE;
    }


    public CollisionQueue()
    {
        this.pending = new TreeSet();
    }


    /**
     * When globalFlag is zero, each event is applied in sorted order and its owner then gets
     * onRelease. The finally block empties the queue even when the loop ends early.
     */
    public void flush()
    {
        if (Prioritized.globalFlag == 0)
        {
            if (this.pending.isEmpty())
                return;

            try
            {
                for (Iterator iter = this.pending.iterator(); iter.hasNext(); )
                {
                    CollisionEvent event = (CollisionEvent)iter.next();

                    try
                    {
                        if (Prioritized.globalFlag == 0)
                        {
                            if (Prioritized.globalFlag == 0)
                            {
                                Entity entity = event.getOwner();

                                if (Prioritized.globalFlag == 0)
                                {
                                    // A removable owner that is dormant has its event skipped
                                    // entirely, including onRelease. A removable owner that is not
                                    // dormant, and any owner that is not removable, has its event
                                    // applied.
                                    if (entity.isRemovable())
                                    {
                                        entity = event.getOwner();

                                        if (Prioritized.globalFlag == 0)
                                        {
                                            if (entity.isDormant())
                                                continue;

                                            event.apply();
                                            entity = event.getOwner();
                                        }
                                    }
                                    else
                                    {
                                        event.apply();
                                        entity = event.getOwner();
                                    }
                                }

                                // The owner is read again after apply, so onRelease goes to
                                // whatever getOwner returns then.
                                entity.onRelease();
                            }
                        }
                        else
                            return;
                    }
                    catch (Throwable t)
                    {
                        // When globalFlag is zero, a failing event is only logged and the rest
                        // still run. When globalFlag is nonzero, the loop stops at the first
                        // failure.
                        Logger.logThrowable(t);

                        if (Prioritized.globalFlag != 0)
                            break;
                    }
                }
            }
            finally
            {
                // The queue is always emptied, so an event is never applied in two flushes.
                this.pending.clear();
            }
        }
    }


    /**
     * Destruction is checked first. If the first entity is hidden and the second unique, the
     * second is destroyed. Otherwise, if the second is hidden and the first unique, the first is
     * destroyed. Either case returns at once. Otherwise both shapes are notified, up to four
     * events are queued (merge and push in each direction), and both entities get onContact.
     */
    public void process(ShapePairCollision pair)
    {
        Entity firstDef = pair.firstEntity();
        Entity secondDef = pair.secondEntity();

        // The flag is reused for each successive test; its name does not describe the later ones.
        boolean destroy = firstDef.isHidden();

        if (Prioritized.globalFlag == 0)
        {
            if (destroy)
            {
                destroy = secondDef.isUnique();

                if (Prioritized.globalFlag == 0)
                {
                    if (destroy)
                    {
                        secondDef.destroy();

                        return;
                    }
                    else
                    {
                        // Both branches end with the second entity's hidden state, which decides
                        // the mirrored test below.
                        destroy = secondDef.isHidden();
                    }
                }
            }
            else
            {
                destroy = secondDef.isHidden();
            }
        }

        if (Prioritized.globalFlag == 0)
        {
            if (destroy)
            {
                destroy = firstDef.isUnique();

                if (Prioritized.globalFlag == 0)
                {
                    if (destroy)
                    {
                        firstDef.destroy();

                        return;
                    }
                    else
                    {
                        // Reached only when no entity was destroyed, so both shapes are always
                        // notified before any event is queued.
                        this.resolvePair(pair);
                        destroy = firstDef.canMerge(secondDef);
                    }
                }
            }
            else
            {
                this.resolvePair(pair);
                destroy = firstDef.canMerge(secondDef);
            }
        }

        // first.canMerge(second) queues an event for the second entity, resolved by the first
        // entity's collision bounds.
        if (Prioritized.globalFlag == 0)
        {
            if (destroy)
            {
                CollisionEvent event = this.createEvent(secondDef, firstDef, pair);

                if (event != null)
                    this.pending.add(event);
            }

            destroy = firstDef.canPush(secondDef);
        }

        // first.canPush(second) queues an event for the first entity, resolved by its own preview
        // bounds.
        if (Prioritized.globalFlag == 0)
        {
            if (destroy)
            {
                CollisionEvent event = this.createReverseEvent(firstDef, secondDef, pair);

                if (event != null)
                    this.pending.add(event);
            }

            destroy = secondDef.canMerge(firstDef);
        }

        // The mirrored merge and push tests below swap the roles of the two entities.
        if (Prioritized.globalFlag == 0)
        {
            if (destroy)
            {
                CollisionEvent event = this.createEvent(firstDef, secondDef, pair);

                if (event != null)
                    this.pending.add(event);
            }

            destroy = secondDef.canPush(firstDef);
        }

        if (Prioritized.globalFlag == 0)
        {
            if (destroy)
            {
                CollisionEvent event = this.createReverseEvent(secondDef, firstDef, pair);

                if (Prioritized.globalFlag == 0)
                {
                    if (event != null)
                        this.pending.add(event);
                }
                else
                {
                    return;
                }
            }

            // Contact callbacks run whether or not any event was queued.
            firstDef.onContact(secondDef);
            secondDef.onContact(firstDef);
        }
    }


    /**
     * Resolves the shapes involved in the collision, so that both contacts
     * are notified when touching occurs.
     *
     * @param sp
     *  The shape pair.
     */
    private void resolvePair(ShapePairCollision sp)
    {
        this.notifyShape(
            sp.firstShape(), sp.secondEntity(), sp.contactInfo()
        );

        this.notifyShape(
            sp.secondShape(), sp.firstEntity(), sp.contactInfo()
        );
    }


    /**
     * An inactive other entity goes to the shape's collision listener with the contact position.
     * An active one goes to the shape owner's onCollision, cast to Positioned.
     */
    private void notifyShape(ShapeOwner shape,
        Entity other, HullCorner info)
    {
        if (!other.isActive())
        {
            shape.getCollisionListener().handle(
                shape, other, info.getPosition());

            return;
        }

        shape.getOwner().onCollision((Positioned)other);
    }


    /**
     * Resolution comes from b's collision bounds, acting on a, the entity being moved.
     */
    private CollisionEvent createEvent(Entity a, Entity b, ShapePairCollision sp)
    {
        return b.getCollisionBounds().resolve(a, b, sp);
    }


    /**
     * Resolution comes from a's own preview bounds rather than from the other entity.
     */
    private CollisionEvent createReverseEvent(Entity a, Entity b, ShapePairCollision sp)
    {
        return a.getPreviewBounds().resolve(a, b, sp);
    }

}
