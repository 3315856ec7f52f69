/*
 * Stand-in for the host picture browser's launch parameters (com.baidu.searchbox.picture.params), named
 * by the app's picture browser interface; the host's picture browser is not here.
 */
package com.baidu.searchbox.picture.params

class LaunchParams
