package com.aldavik.ld33;

import input.KeyInputController;

//IMPORTANT: This class is the glue stick to which all different parts of the game should be patched on.
        // It's used to share data between game modules without compromising the order of execution (overcoupling)
        // It also is used to synchronise the game in between screens, so it should be present in all game modules

public class StateOfTheGame
{
        // Raw data input
        public static KeyInputController _input = null;


        /**
         * _input must be set first; Game.init does this. It runs once per normal tick, after the
         * screen update and before the snapshots are cleared.
         */
        public static void update()
        {
            _input.commitChanges();
        }
}
