/*
 * Declares an empty AppModule class that has no members or behavior.
 */
package com.task.di

class AppModule
