package com.yy.leopard.event;

/**
 * Posted when a scenario (voice) match succeeded; the task screens reload their tasks.
 */
public class ScenarioMatchSucessEvent {
}
