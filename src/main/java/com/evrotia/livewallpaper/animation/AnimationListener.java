/*
 * Declares no callbacks; Animation only tests whether a listener is set.
 */
package com.evrotia.livewallpaper.animation;

public interface AnimationListener {
}
