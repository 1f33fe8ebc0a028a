package obrolia.task;

/**
 * Hands tasks to a worker pool, the highest priority first; a task comparator
 * is made for one. The tree uses only the type.
 */
public class Scheduler
{
}
