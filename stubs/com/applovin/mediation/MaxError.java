/* Stand-in for the AppLovin MAX ad SDK (ad services are not rebuilt): a network with no ad to give. */
package com.applovin.mediation;

public interface MaxError {
}
