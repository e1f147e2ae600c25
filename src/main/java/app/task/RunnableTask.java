/*
 * A Runnable subtype that declares no members of its own.
 */
package app.task;

public interface RunnableTask extends Runnable {

}
