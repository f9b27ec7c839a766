/*
 * Subclass of PermissionExplainActivity that adds nothing and behaves the same.
 */
package com.belvitia.lelstudent.activity.base

class PermissionExplainLanActivity :PermissionExplainActivity(){
}
