package com.renvenia.lzcu.entity.io;

import com.renvenia.lzcu.entity.BaseJson;

/**
 * 题目状态返回
 */
public class AllQuestionStatus extends BaseJson {

}
