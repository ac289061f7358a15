/*
 * Task names for the message center. Subscribers list names in getTasks and switch on them in
 * notify, matching by string value, so each value must stay distinct; Game handles only
 * CHANGE_SCREEN.
 */
package com.aldavik.ld33;

public class TaskNames
{
    /**
     * Its notify handler expects a stateName parameter naming the target screen.
     */
    public static final String CHANGE_SCREEN = "changeScreen";

    public static final String TRIGGER_TUTORIAL_MESSAGE = "tutorialMessageSet";
    public static final String TRIGGER_HIDE_HUD_TUTORIAL = "hideTutorialMessage";
    public static final String TRIGGER_SHOW_HUD_TUTORIAL = "showTutorialMessage";
    public static final String TRIGGER_SHOW_TIP = "showTip";
    public static final String TRIGGER_HIDE_TIP = "hideTip";
    public static final String ITEM_ON_GET = "itemOnGet";
    public static final String TRIGGER_AREA = "areaTriggeredMessage";
    public static final String TRIGGER_SPAWN_ENEMIES = "taskSpawnEnemies";
    public static final String HIDE_HUD_TUTORIAL = "hideHudTutorial";
    public static final String SHOW_HUD_TUTORIAL = "showHudTutorial";
    public static final String START_CONVERSATION = "startConversation";
    public static final String SPAWN_SWAT = "spawnSwat";
    public static final String DOOR_HAS_CLOSED = "doorHasClosed";
    
    /**
     * Its value is lose, so subscribers must match that text, not the constant's name.
     */
    public static final String GAME_OVER_TRIGGER = "lose";
    public static final String LAUNCH_FINAL_EXPLOSIONS = "launchFinalExplosions";
}
