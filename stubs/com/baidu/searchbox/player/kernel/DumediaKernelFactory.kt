/*
 * Stand-in for the host player SDK's media-kernel factory (com.baidu.searchbox.player.kernel): the
 * kernel the SDK's players are built on; the stand-in players decode nothing.
 */
package com.baidu.searchbox.player.kernel

class DumediaKernelFactory
