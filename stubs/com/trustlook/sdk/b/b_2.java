// Stand-in for the Trustlook SDK's scan-result type com.trustlook.sdk.b.b_2 (not served).
package com.trustlook.sdk.b;

import java.io.Serializable;

/**
 * Only named as the element type of the optional "virusInfos" list, which nothing sends.
 */
public class b_2 implements Serializable {
}
