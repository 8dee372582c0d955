package com.ixtemex.sdk;

import com.ixtemex.sdk.status.SDKInitResult;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class InitTest extends SdkTestCase {

    @Test
    public void initWithEveryParameterReportsSuccessOnce() {
        assertEquals(1, results.size());
        assertEquals(1, ((SDKInitResult) results.get(0)).Result);
    }
}
