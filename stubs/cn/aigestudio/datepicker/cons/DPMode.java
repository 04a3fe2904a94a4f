// Stand-in for the month date picker (cn.aigestudio.datepicker), written from this app's calls.
package cn.aigestudio.datepicker.cons;

/**
 * 选择模式：SINGLE 为点选单个日期
 */
public enum DPMode {
    SINGLE
}
