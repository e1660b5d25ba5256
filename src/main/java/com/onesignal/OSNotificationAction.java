/*
 * Records how the user acted on a notification, either a plain open or an action-button tap with
 * the tapped action's id, and can write both as JSON.
 */
package com.onesignal;

import org.json.JSONObject;

public class OSNotificationAction {
    public enum ActionType {
        Opened, ActionTaken
    }

    private final ActionType type;
    private final String actionId;

    public OSNotificationAction(ActionType type, String actionId) {
        this.type = type;
        this.actionId = actionId;
    }

    public String getActionId() {
        return actionId;
    }


    public ActionType getType() {
        return type;
    }

    public JSONObject toJSONObject() {
        JSONObject json = new JSONObject();
        try {
            // The type is written as its ordinal, so Opened is 0 and ActionTaken is 1.
            json.put("type", type.ordinal());
            json.put("actionId", actionId);
        } catch (Throwable t) {t.printStackTrace();}

        return json;
    }
}
