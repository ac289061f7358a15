/*
 * Holds progress shared between screens: current level name, difficulty, win and completion flags,
 * music toggle, score, deaths and total time. InstanceManager keeps one instance, and Game.init
 * sets its level to level1.
 */
package com.aldavik.ld33;

public class PersistenceState
{
    /**
     * Difficulty codes stored in _difficulty, with easy as the default.
     */
    public static int DIFFICULTY_EASY = 0;
    public static int DIFFICULTY_HARD = 1;
    
    private String _currentLevelName = "";
    private int _difficulty = DIFFICULTY_EASY;
    public boolean levelComplete = false;
    public boolean music = true;
    private boolean _won = false;
    public int _score;

    public int _deaths;
    public int _totalTime;

    public void setCurrentLevelName(String name)
    {
        _currentLevelName = name;
    }

    public String getCurrentLevelName()
    {
        return _currentLevelName;
    }
    
    public void setWon(boolean won)
    {
        _won = won;
    }
    
    public boolean getWon()
    {
        return _won;
    }
    
    public void setDifficulty( int difficulty )
    {
        _difficulty = difficulty;
    }
    
    public int getDifficulty()
    {
        return _difficulty;
    }
    
    public void savePlayerState() {
    }
    
    public int getScore()
    {
        return _score;
    }
}
