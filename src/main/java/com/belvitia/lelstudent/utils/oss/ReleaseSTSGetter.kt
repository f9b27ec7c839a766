/*
 * Hands the OSS SDK a federation token kept in a mutable property; each getFederationToken call
 * returns whatever token the property holds then.
 */
package com.belvitia.lelstudent.utils.oss

import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken

class ReleaseSTSGetter(var ossFederationToken: OSSFederationToken) : OSSFederationCredentialProvider() {

    override fun getFederationToken(): OSSFederationToken {
        return ossFederationToken
    }
}
