@file:JvmMultifileClass
@file:JvmName("PublishUtilKt")

package com.belvitia.lelstudent.utils

/** The flavour this build is published as: LEP. Java reads it as PublishUtilKt.getPublish(). */
val publish: Publish = Publish.LEP

@JvmName("publishOf")
fun getPublish(): Publish = publish

fun publishIsLEP(): Boolean = publish == Publish.LEP

fun publishIsFinger(): Boolean = publish == Publish.FINGER

fun publishIsXIAODI(): Boolean = publish == Publish.XIAODI
