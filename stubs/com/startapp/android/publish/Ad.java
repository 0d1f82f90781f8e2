// Stand-in for the StartApp SDK ad handle: only passed to the listeners.
package com.startapp.android.publish;

public class Ad {
}
