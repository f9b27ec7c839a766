/*
 * Contract for any type that exposes a mutable selected flag.
 */
package com.belvitia.lelstudent.entity.spark

interface SelectInterface{
    var selected: Boolean
}
