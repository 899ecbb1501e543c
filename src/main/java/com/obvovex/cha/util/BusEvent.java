// The app's Otto event: an action code (Config.*) and an optional payload.
package com.obvovex.cha.util;

public class BusEvent {
    private int action;
    private Object object;

    public int getAction() { return action; }
    public void setAction(int action) { this.action = action; }
    public Object getObject() { return object; }
    public void setObject(Object object) { this.object = object; }
}
