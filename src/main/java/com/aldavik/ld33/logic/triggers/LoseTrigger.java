/*
 * Watches enemies and players in an area. An enemy entering sends the "lose" message with no
 * parameters. A player inside sends "showTip" for Player.TIP_MOVE on every update after the first,
 * and the player leaving sends "hideTip" for the same tip.
 */
package com.aldavik.ld33.logic.triggers;

import com.aldavik.ld33.base.GameDrawable;
import com.aldavik.ld33.logic.entity.Enemy;
import com.aldavik.ld33.logic.entity.Player;

import java.util.HashMap;

import utils.messaging.MessageCenter;

public class LoseTrigger extends ISpatialTrigger {
    
    @Override
    protected boolean isApplicable(GameDrawable object) {
        return (object instanceof Enemy || object instanceof Player);
    }

    @Override
    protected void onEnter(GameDrawable object) {
        if(object instanceof Enemy) {
            MessageCenter.getInstance().sendMessage("lose", null);
        }
    }

    @Override
    protected void onExit(GameDrawable object) {
        if (object instanceof Player) {
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("tip", Player.TIP_MOVE);
            MessageCenter.getInstance().sendMessage("hideTip", params);
        }
    }

    @Override
    protected void onStay(GameDrawable object) {
        // No tip is sent on the entering update, since onEnter ignores players; it is sent again
        // on each later update while the player stays.
        if (object instanceof Player) {
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("tip", Player.TIP_MOVE);
            MessageCenter.getInstance().sendMessage("showTip", params);
        }
    }
    
}
