/*
 * Declares an empty class with no fields or methods.
 */
package obrolia.message;

public class Placeholder {
}
