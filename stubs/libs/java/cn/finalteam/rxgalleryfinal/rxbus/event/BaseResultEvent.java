// Stand-in for the image picker's cn.finalteam.rxgalleryfinal.rxbus.event.BaseResultEvent: the
// common type of the picker's results.
package cn.finalteam.rxgalleryfinal.rxbus.event;

public abstract class BaseResultEvent {
}
