// Stand-in for the Audience Network SDK (com.facebook.ads): ads cannot be served here, so no ad ever loads.
package com.facebook.ads;

public interface Ad {
}
