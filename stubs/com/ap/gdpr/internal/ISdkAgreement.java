// Stand-in for the consent SDK's agreement type (outside code; no members are called).
package com.ap.gdpr.internal;

public interface ISdkAgreement {
}
