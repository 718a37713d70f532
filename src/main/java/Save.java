import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Keeps settings and saved progress in one byte array and writes it to the record store on a
 * background thread, so save() never waits for storage.
 */
public class Save implements Runnable
{
// ID рекорд стора
private static final String STORENAME = "Demo_Kolobok";

// индексы элеменитв
public static final int COLOR    = 0; // цвет света
public static final int LANGUAGE = 1; // язык текстов
public static final int SOUND    = 2; // включен или выключен звук
public static final int LAST     = 3; // последний сыграный уровень

public static final int LEVEL = 0; // значение level с меток или лавок
public static final int LIFE  = 1; // значение life
public static final int SCORE = 2; // значение score

public static byte[] record; // запись данных

private Thread thread = null; // поток сохранения данных
private boolean work = true; // продолжать ли поток
private boolean stop = true; // ждать ли сообщений

// конструктор
public Save()
{
String lang = null;

    // создать массив записи: 4 общих байта и 3 блока по 6 байт
    record = new byte[22];

    // узнать язык по умолчанию
    lang = System.getProperty("microedition.locale");
    // Any locale other than exactly "ru-RU" selects language 1. This is set before load(), so a
    // stored record overrides it.
    if(lang != null && lang.compareTo("ru-RU") != 0)
        lang = null;
    // если язык не русский или не удалось узнать
    if(lang == null) Save.set(LANGUAGE, 1);
    
    // загрузить рекорд стор
    load();
    // создать поток сохранения
    thread = new Thread(this);
    // запустить поток сохранения
    thread.start();
}
// конец конструктора

// загрузить записи
private void load()
{
RecordStore store = null;

try // открыть рекорд стор
    { store = RecordStore.openRecordStore(STORENAME, false); }
    catch (RecordStoreException ex) { return; }

try // считать рекорд стор
    {
    // Replaces the whole array, so its length is whatever was stored. If the store is missing, the
    // defaults stay.
    record = store.getRecord(1);
    }
    catch (RecordStoreException ex) {}
try { store.closeRecordStore(); }
    catch (RecordStoreException ex) {}

store = null;
}
// конец процедуры загрузки

// поток
public void run()
{
RecordStore store = null; // рекорд стор
   
while(work)
{
try {
synchronized(this)
{
if(!stop) // если есть чем продолжить
{
	// удалить рекорд стор
    try { RecordStore.deleteRecordStore(STORENAME); }
	    catch (RecordStoreException ex) {}

    // создать рекорд стор
    try { store = RecordStore.openRecordStore(STORENAME, true); }
	    catch (RecordStoreException ex) { stop = true; }
    // If the store could not be opened, the write is skipped.
    if(!stop)
    {
	    try { store.addRecord(record, 0, record.length); } // сохранить данные
		    catch (RecordStoreException ex) {}
	    try { store.closeRecordStore(); }
		    catch (RecordStoreException ex) {}
    }

    stop = true;
    store = null;
}
else wait();
}
}
catch (Exception ex) { System.out.println(ex); }
}
}
// конец потока

// сохранить данные
public void save()
{
	synchronized(this)
	{
	stop = false; // продолжить процесс
	notify(); // запустить сохранение данных
	}
}
// конец процедуры сохранения

// окончание сохранения
public void destroy()
{
	synchronized(this)
	{
	work = false; // завершить работу
	notify(); // завершить работу
	}
}
// конец процедуры завершения

// выдать значение
public static int get(int num)
{
	return record[num];
}
// конец процедуры выдачи значения

// заменить значение
public static void set(int num, int it)
{
	record[num] = (byte)it;
}
// конец процедуры замены значения

// выдать значение
public static int get(int num, int pos)
{
// Example: num 2, pos SCORE gives index 4+12+2=18, so bytes 18..21 are read, ending at the last
// byte of 22.
int i = 0;

i = 4 + num * 6 + pos;
// One-byte values come back signed, so a value set as 200 reads as -56.
if(pos < 2) i = record[i];
    else i = (record[i] & 0xff) << 24 |
             (record[i + 1] & 0xff) << 16 |
             (record[i + 2] & 0xff) << 8 |
             (record[i + 3] & 0xff);
return i;
}
// конец процедуры выдачи

// заменить значение
public static void set(int num, int pos, int it)
{
	num = 4 + num * 6 + pos;
    // Only the low 8 bits are kept for LEVEL and LIFE. SCORE is stored big-endian.
    if(pos < 2) record[num] = (byte)it;
    else {
    	record[num] = (byte)(it >> 24 & 0xff);
    		record[num + 1] = (byte)(it >> 16 & 0xff);
    		    record[num + 2] = (byte)(it >> 8 & 0xff);
    		        record[num + 3] = (byte)(it >> 0 & 0xff);
    }
}
// конец процедуры замены значения

} // конец класса
