/*
 * Empty Serializable base type with no fields or methods of its own.
 */
package com.velrarix.common.vo;

import java.io.Serializable;

public class BaseVo implements Serializable {
}
