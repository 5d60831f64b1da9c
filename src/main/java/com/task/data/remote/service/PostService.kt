/*
 * Declares an empty interface with no members, so it sets no contract.
 */
package com.task.data.remote.service

interface PostService
