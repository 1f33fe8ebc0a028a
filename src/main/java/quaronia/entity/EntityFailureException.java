/*
 * Checked exception type that carries no message or other data of its own.
 */
package quaronia.entity;

public class EntityFailureException extends Exception {
}
