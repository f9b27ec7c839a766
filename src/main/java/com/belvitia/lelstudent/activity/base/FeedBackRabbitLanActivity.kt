/*
 * Declares a subclass of FeedBackRabbitActivity that adds no members of its own.
 */
package com.belvitia.lelstudent.activity.base

class FeedBackRabbitLanActivity : FeedBackRabbitActivity()
