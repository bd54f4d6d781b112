/*
 * Immutable event carrying the list position of a project to delete; the position is set once in
 * the constructor.
 */
package com.kc.intelpaint.houselist.bean;

public class DeleteProjectEvent {

    private int pos;

    public DeleteProjectEvent(int pos) {
        this.pos = pos;
    }

    public int getPos() {
        return pos;
    }
}
