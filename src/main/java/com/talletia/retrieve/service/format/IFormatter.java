package com.talletia.retrieve.service.format;

public interface IFormatter
{
    public static final int TYPE_EXTERNAL_STORAGE = 0;
    public static final int TYPE_VIRTUAL_STORAGE = 1;
    public static final int TYPE_OTHER = -1;
    public static final int SUCCESS = 0;
    public static final int FAIL = 1;

    public static final String ALL_FORMAT_COMPLETE_ACTION = "com.talletia.retrieve.ALL_FORMAT_COMPLETE_ACTION";
    public static final String FORMAT_COMPLETE_ACTION = "com.talletia.retrieve.FORMAT_COMPLETE_ACTION";
    public static final String TYPE = "type";
    public static final String RESULT = "result";
}
