/*
 * Abstract class with no members, usable only as a common supertype.
 */
package app.tasks;

public abstract class TaskBase {
}
