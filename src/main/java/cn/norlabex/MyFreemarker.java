/*
 * Renders a FreeMarker template into an output file, using the variables from a JSON data file,
 * and is run from the command line. main takes four arguments in order (template directory,
 * template name, output path, JSON path) and passes them to creatWord. creatWord reads the JSON
 * bytes through readJson, parses them into a map, renders the template into the output file as
 * UTF-8, and returns whether this succeeded.
 */
package cn.norlabex;

import com.alibaba.fastjson.JSON;

import freemarker.template.Configuration;
import freemarker.template.Template;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Map;

public class MyFreemarker {

	/**
	 * @param templatePath 模板路径
	 * @param template 模板名称
	 * @param docFileName  输出文件的路径和名称
	 * @param dataFile json文件的路径
	 * @return 输出 true/false
	 *
	 */

	public static boolean creatWord(String templatePath, String template, String docFileName, String dataFile){
		try {
		    File file = new File(dataFile);
		    // A missing data file returns false before any template is loaded or any output file
		    // is created.
		    if(!file .exists()){
		        return false;
            }
		    // The whole file is parsed as one JSON object, and its top-level keys become the
		    // variables the template can reference.
		    Map<String, Object> map = JSON.parseObject(readJson(file), Map.class);


            //第二步：创建一个合适的Configuration对象
            Configuration cfg = new Configuration(Configuration.VERSION_2_3_23);
            cfg.setDefaultEncoding("utf-8");
            // The template name given to getTemplate is resolved relative to this directory.
            cfg.setDirectoryForTemplateLoading(new File(templatePath));
            //第三步：加载一个模板，创建一个模板对象。
            Template temp = cfg.getTemplate(template,"UTF-8");

            //第五步：创建一个Writer对象，指定生成的文件名。
            File docFile=new File(docFileName);
            Writer docout = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(docFile), "utf-8"));
            //第六步：调用模板对象的process方法输出文件。
            try {
                temp.process(map, docout);
            } finally {
                //第七步：关闭流。
                docout.close();
            }
            // 程序退出时删除数据文件
            file.deleteOnExit();
            return true;

        }catch (Exception e){
            // Every exception in the try block is printed and turned into false, so callers only
            // see the boolean.
            System.out.println(e);
            return false ;
        }
	}

	public static void main(String[] args) {
        try {
            // Any other argument count prints "args error", and nothing is generated.
            if(args.length == 4){
                String templatePath =args[0];
                String template =args[1];
                String docFileName =args[2];
                String dataFile = args[3];

                if(creatWord(templatePath, template, docFileName, dataFile)){
                    System.out.println("success");
                }else {
                    System.out.println("failed");
                }
            }else {
                System.out.println("args error");
            }
        }catch (Exception e){
            System.out.println(e);
        }
	}

	public static byte[] readJson(File file){

        // The buffer holds the whole file, because its size is taken from the file length.
        byte[] filecontent = new byte[(int) file.length()];
        try {
            FileInputStream in = new FileInputStream(file);
            in.read(filecontent);
            in.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return filecontent;
    }
}
