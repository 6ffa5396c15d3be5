/*
 * Declares no members, so it has only the implicit no-argument constructor.
 */
package az.and.ui;

public class Alert {
}
