/* Stand-in for the Facebook Audience Network SDK (ad services are not rebuilt): a network with no ad to give. */
package com.facebook.ads;

public interface Ad {
}
