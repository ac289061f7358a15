/*
 * Lazily created singleton that owns the single PersistenceState, built in the private
 * constructor, and starts or frees the resource, animation, sprite and texture managers together;
 * createInstances only calls each getInstance so they exist before Game.init sets up the screens.
 */
package com.aldavik.ld33;

import animation.AnimationManager;

import sprites.SpriteManager;

import textures.TextureManager;

import utils.resources.ResourceLoader;

public class InstanceManager
{

    private static InstanceManager _instance;

    /**
     * Static, yet only set when the singleton is constructed.
     */
    private static PersistenceState _persistence;

    private InstanceManager()
    {
        _persistence = new PersistenceState();
    }

    public static InstanceManager getInstance()
    {
        if (_instance == null)
        {
            _instance = new InstanceManager();
        }

        return _instance;
    }

    public void createInstances()
    {
        ResourceLoader.getInstance();
        AnimationManager.getInstance();
        SpriteManager.getInstance();
        TextureManager.getInstance();
    }

    public void freeInstances()
    {
        ResourceLoader.free();
        AnimationManager.free();
        SpriteManager.free();
        TextureManager.free();
    }

    public PersistenceState getPersistenceState()
    {
        return _persistence;
    }
}
