/*
 * Package-private empty class with no fields or methods.
 */
package com.belvitia.lelstudent.entity.online;

class OsChildModule {
}
