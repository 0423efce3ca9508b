/* Stand-in for Facebook Audience Network's Ad: any ad a listener hears from. */
package com.facebook.ads;

public interface Ad {
}
