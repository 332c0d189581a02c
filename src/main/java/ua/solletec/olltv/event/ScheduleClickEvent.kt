/*
 * Holds a schedule click: whether the stream had started, and the position.
 */
package ua.solletec.olltv.event

class ScheduleClickEvent(val streamHasStarted: Boolean, val position: Int)
