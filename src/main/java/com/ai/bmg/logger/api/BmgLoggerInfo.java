package com.ai.bmg.logger.api;

import java.io.Serializable;

/**
 * BMG 能力执行日志条目, 由日志组件序列化后写入 BMG-LOG_0 / BMG-LOG_1
 */
public class BmgLoggerInfo implements Serializable {
}
