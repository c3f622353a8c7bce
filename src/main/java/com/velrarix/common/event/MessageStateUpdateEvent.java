/*
 * Event carrying a visibility value and a count as plain ints.
 */
package com.velrarix.common.event;

/**
 * 信息更新状态
 */

public class MessageStateUpdateEvent {
    public int visible;
    public int count;


    public MessageStateUpdateEvent(int visible, int count) {
        this.visible = visible;
        this.count = count;
    }

    /**
     * count stays at its default 0 when only visibility is given.
     */
    public MessageStateUpdateEvent(int visible) {
        this.visible = visible;
    }

}
