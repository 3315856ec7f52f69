package com.baidu.newapp.publisher.selectimage

/** The cover picker the publisher page starts: the page's picture picker. */
typealias SelectImageActivity = H5SelectImageActivity
