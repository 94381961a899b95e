// Stand-in for the HMS in-app purchase part: answer of a successful environment check.
package com.huawei.hms.iap.entity;

public class IsEnvReadyResult {
}
