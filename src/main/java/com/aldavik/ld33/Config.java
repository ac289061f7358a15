/*
 * Holds the game's global settings as public static fields and lets readFile overwrite them from a
 * bundled text resource. readFile matches each line's key against the class's public fields by
 * reflection and converts the text to the field's type, so any new public static field becomes
 * settable from the file with no extra code. GameController calls readFile before it derives its
 * tick time from framesPerSec.
 */
package com.aldavik.ld33;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;

public class Config
{
    //--------------------------------------------------------------------------------------------------------
    //
    // General configuration variables
    //
    //--------------------------------------------------------------------------------------------------------

    public static int SCREEN_WIDTH = 400;
    public static int SCREEN_HEIGHT = 300;

    /**
     * Multiplier applied to SCREEN_WIDTH and SCREEN_HEIGHT when the Swing and applet windows are
     * sized, so 400 by 300 at 2 gives 800 by 600 pixels.
     */
    public static int RESIZE = 2;

    public static boolean debugMode = false; // <--- HEY! CHANGE THIS VALUE TO "false" WHEN YOU SEND IT TO PRODUCTION!!! 	

    /**
     * Evaluated once when the class initializes, so a debugMode later set by readFile leaves this
     * value as it was.
     */
    public static int logLevel = debugMode ? 1 : 0;






    //--------------------------------------------------------------------------------------------------------
    //
    // Game related variables
    //
    //--------------------------------------------------------------------------------------------------------

    public static boolean flagGravity = false;
    public static double gravity = 3.0;


    /**
     * Game.update steps in whole milliseconds of 1000 / framesPerSec, so 60 gives 16 ms, not
     * 16.67.
     */
    public static int framesPerSec = 60;

    /**
     * Reads "name: value" lines from /config/config.txt and assigns each value to the public field of the same name
     */
    public static void readFile()
    {
        InputStream is = Config.class.getResourceAsStream("/config/config.txt");
        try (BufferedReader br = new BufferedReader(new InputStreamReader(is)))
        {
            String line;

            if (br != null)
            {
                while ((line = br.readLine()) != null)
                {
                    // Splits on every colon, so only the text between the first and second colon
                    // is used as the value.
                    String[] parts = line.split(":");
                    String var_name = parts[0];
                    var_name = var_name.trim();

                    for (Field field : Config.class.getFields())
                    {
                        if (field.getName().equals(var_name))
                        {
                            // Convert the text to the field's primitive type before assigning it
                            String value = parts[1].trim();
                            Class<?> type = field.getType();
                            if (type == int.class)
                                field.setInt(null, Integer.parseInt(value));
                            else if (type == double.class)
                                field.setDouble(null, Double.parseDouble(value));
                            else if (type == boolean.class)
                                field.setBoolean(null, Boolean.parseBoolean(value));
                            else
                                field.set(null, value);
                        }
                    }
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
