package quaronia.util.log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;

/**
 * Test support: the Logger opens its file under a hidden name (the primary
 * file root plus a hidden file name, both ""), so Logger.getInstance() fails
 * on its first call and every job that logs stops there. install() puts in
 * place the Logger the constructor would have made, writing to the given
 * file at the default level, so that a test can run the steps after it.
 */
public class TestLog
{
	public static Logger install(File file) throws Exception
	{
		Field unsafeField = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
		unsafeField.setAccessible(true);
		Object unsafe = unsafeField.get(null);
		Logger logger = (Logger)unsafe.getClass().getMethod("allocateInstance", Class.class).invoke(unsafe, Logger.class);
		set(logger, "out", new PrintStream(new FileOutputStream(file), true));
		set(logger, "level", new Integer(Logger.LEVEL_MAJOR));
		set(logger, "indent", "");
		set(logger, "logPath", file.getPath());
		set(null, "instance", logger);
		return logger;
	}

	private static void set(Logger logger, String name, Object value) throws Exception
	{
		Field field = Logger.class.getDeclaredField(name);
		field.setAccessible(true);
		field.set(logger, value);
	}
}
