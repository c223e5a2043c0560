package com.elvevia.util;

/**
 * 该类用来统一配置APP项目级的各种参数
 *
 */
public class AppParams {
}
