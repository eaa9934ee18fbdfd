/*
 * Stand-in for the authoring tool: writes Ctmanmobile.jmm and jmm_appString.jmc into the
 * folder given (src/main/resources), packing that folder's pack.xml into the file table.
 * Run: java stubs/WriteDocument.java src/main/resources
 */
import java.io.*;
import java.nio.file.*;

public final class WriteDocument {

	/**
	 * Write a section: tag, length, body of UTF strings closed by _EFP.
	 */
	static void section(DataOutputStream out, String tag, String... values) throws IOException {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		DataOutputStream b = new DataOutputStream(body);
		for (String v : values) { b.writeUTF(v); }
		b.writeUTF("_EFP");
		out.writeUTF(tag);
		out.writeInt(body.size());
		body.writeTo(out);
	}

	/**
	 * Write both files.
	 */
	public static void main(String[] args) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeByte(1);
		out.writeByte(0);
		out.writeShort(1);
		out.writeShort(1033);
		out.writeByte(2); // dataFlags: bit 1, XML files may come from the file table
		out.writeInt(0); // addressOffset, set below
		out.writeUTF("Ctmanmobile.jmm");
		out.writeInt(0);
		section(out, "_FNT", "_FNT_I", "0", "0", "0", "_FNT_I", "64", "1", "16");
		section(out, "_S", "_S_I", "0", "000000", "_S_I", "1", "000080");
		section(out, "_T", "_T_I", "Welcome", "_T_I", "First: {/people/person[1]/@name}",
				"_T_I", "In Rome: {people://person[city='Rome']/@name}");
		section(out, "_C", "_C_I", "Data", "1", "_C_I", "Network", "2");
		section(out, "_V", "_V_I", "Home", "Text", "text=0", "style=1",
				"XmlData", "ID=people", "FileName=resource:/people.xml", "memoryManager=free", "Text", "text=1", "style=0",
				"Input", "value=Ann", "type=0", "style=0", "Input", "value=42", "type=1", "style=0",
				"Input", "value=secret", "type=2", "style=0",
				"_V_I", "Data", "XmlData", "ID=pack", "FileName=pack.xml", "Text", "text=2", "style=1",
				"Text", "text=3", "style=0",
				"_V_I", "Network", "XmlData", "ID=net", "FileName=http://localhost:8080/net.xml", "Text", "text=4", "style=0");
		section(out, "_T", "_T_I", "Package: {pack:/pack/item}", "_T_I", "News: {net:/news/title}");
		out.writeUTF("_EOD");
		int at = out.size();
		byte[] pack = Files.readAllBytes(Paths.get(args[0], "pack.xml"));
		out.writeInt(1);
		out.writeUTF("pack.xml");
		out.writeInt(pack.length);
		out.write(pack);
		byte[] doc = bytes.toByteArray();
		for (int i = 0; i < 4; i++) { doc[7 + i] = (byte) (at >>> (24 - 8 * i)); }
		Files.write(Paths.get(args[0], "Ctmanmobile.jmm"), doc);
		bytes.reset();
		for (String s : new String[] {"APP_LOADING", "Loading...", "APP_BACK_CMD_NAME", "Back",
				"APP_EXIT_CMD_NAME", "Exit", "PREV_JMM_DOC_CMD_NAME", "Previous", "_EOD"}) {
			out.writeUTF(s);
		}
		Files.write(Paths.get(args[0], "jmm_appString.jmc"), bytes.toByteArray());
	}
}
