/*
 * Extracts keywords for one job and stores them. parse walks each service from the query and runs
 * its name, description and additional info through the Processor, then does the same for each of
 * the service's operations, adding message names. Each word is stored once as a keyword row. It is
 * then linked to the service, and operation words are also linked to their operation. The
 * constructor must set up the query and the three sessions before parse runs.
 */
package cn.org.beltavex.sdp.repository.cleavage.parser.impl;

import cn.org.beltavex.sdp.repository.cleavage.entity.KeywordTBean;
import cn.org.beltavex.sdp.repository.cleavage.entity.MessageTBean;
import cn.org.beltavex.sdp.repository.cleavage.entity.OperationKeywordTBean;
import cn.org.beltavex.sdp.repository.cleavage.entity.OperationTBean;
import cn.org.beltavex.sdp.repository.cleavage.entity.ServiceKeywordTBean;
import cn.org.beltavex.sdp.repository.cleavage.parser.KeywordParser;
import cn.org.beltavex.sdp.repository.cleavage.parser.process.Processor;
import cn.org.beltavex.sdp.repository.cleavage.query.IQuery;
import cn.org.beltavex.sdp.repository.cleavage.query.impl.IQueryImpl;
import cn.org.beltavex.sdp.repository.cleavage.session.KeywordSession;
import cn.org.beltavex.sdp.repository.cleavage.session.OperationKeywordSession;
import cn.org.beltavex.sdp.repository.cleavage.session.ServiceKeywordSession;
import cn.org.beltavex.sdp.repository.cleavage.session.SessionFactory;
import cn.org.beltavex.sdp.repository.cleavage.session.SessionType;
import cn.org.beltavex.sdp.repository.entity.ServiceTBean;

import java.util.ArrayList;
import java.util.List;

public class KeywordParserImpl implements KeywordParser {

    /**
     * Builds the query and a new Processor, then opens the three sessions in order. If opening one
     * throws, the stack trace is printed, and that session and the ones after it stay null.
     */
    public KeywordParserImpl(long jobid){
        jobId = jobid;
        query = new IQueryImpl(jobid);
        processor = new Processor();
        try{
            keywordSession = (KeywordSession)SessionFactory.openSession(SessionType.Keyword);
            serviceKeywordSession = (ServiceKeywordSession)SessionFactory.openSession(SessionType.ServiceKeyword);
            operationKeywordSession = (OperationKeywordSession)SessionFactory.openSession(SessionType.OperationKeyword);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
	/**
	 * 从service中的多个字段，提取关键词，并保存到数据库中
	 */
	public void parse() {
        // Services come from the query built with the constructor's job id; an empty list saves
        // nothing.
        List<ServiceTBean> beanList = query.getAllService();
        for(ServiceTBean bean : beanList){
            //1-parse by service
            parseService(bean);
        }
	}

    private void parseService(ServiceTBean bean){
        // Name, description and additional info go to the Processor as one list in a single
        // process call.
        List<String> input = new ArrayList<String>();
        //service
        input.add(bean.getName());
        input.add(bean.getDescription());
        input.add(bean.getAdditionalInfo());
        
        List<String> output = processor.process(input);
        // The service's keywords are saved before its operations are parsed, so an operation word
        // that repeats one of them finds the stored keyword row.
        saveKeyword4Service(output, bean.getId());

        List<OperationTBean> beanList = query.getOperationByService(bean.getId());
        for(OperationTBean oBean : beanList){
            //2-parse by operation
            parseOperation(oBean);
        }
    }


    private void parseOperation(OperationTBean bean){
        List<String> input = new ArrayList<String>();
        //operation
        input.add(bean.getName());
        input.add(bean.getDescription());
        //message names
        List<MessageTBean> messages = query.getMessageByOperation(bean.getId());
        String msgName = null;
        for(MessageTBean mBean : messages){
            msgName = getMessageName(mBean);
            input.add(msgName);
        }
        
        List<String> output = processor.process(input);
        // The service id is passed so that operation words are also linked to the owning service.
        saveKeyword4Operation(output, bean.getId(), bean.getServiceId());
    }
    
    // strips a leading "{namespace}" prefix from the message name
    private String getMessageName(MessageTBean bean){
        String name = null;
        name = bean.getName();
        // Example: "{ns}GetQuote" has "}" at index 3, so substring(4) gives "GetQuote"; a name
        // without "}" is returned unchanged.
        int index = name.indexOf("}");
        if(index != -1)
            name = name.substring(index + 1);
        return name;
    }

   
	private List<String> getKeywords(List<String> input){
        return processor.process(input);
    }

	
    /**
     * save keyword
     * @param words
     * @param serviceId
     */
    private void saveKeyword4Service(List<String> words, long serviceId){
        // One KeywordTBean and one ServiceKeywordTBean are reused for every word, and only the
        // value and keyword id change on each pass. Quantity stays 1 however often a word occurs,
        // and the description is the literal text "null".
        KeywordTBean bean = new KeywordTBean();
        bean.setJobId(jobId);
        bean.setDescription("null");
        ServiceKeywordTBean skBean = new ServiceKeywordTBean();
        skBean.setJobId(jobId);
        skBean.setServiceId(serviceId);
        skBean.setQuantity(1);
        String sJobId = Long.toString(jobId);
        for(String word : words){
            bean.setValue(word);
            // When save returns false, the keyword is looked up by job id and value, both as
            // strings. bean then switches to that stored object so its id is used.
            if(!keywordSession.save(bean)){
                Object[] paras = new String[] {sJobId, bean.getValue() };
                //if bean is existed , get out of db.
                bean = (KeywordTBean)keywordSession.getByValue(paras);
            }
            skBean.setKeywordId(bean.getId());
            //if skBean is existed, save will return false, and do nothing.
            serviceKeywordSession.save(skBean,true);
        }
    }

    /**
     * save keyword
     * @param words 
     * @param operationId
     * @param serviceId
     */
    private void saveKeyword4Operation(List<String> words, long operationId, long serviceId){
        // Same keyword handling as saveKeyword4Service, plus an OperationKeywordTBean with
        // quantity 1, so each word gets both a service link and an operation link.
        KeywordTBean bean = new KeywordTBean();
        bean.setJobId(jobId);
        bean.setDescription("null");
        ServiceKeywordTBean skBean = new ServiceKeywordTBean();
        skBean.setJobId(jobId);
        skBean.setServiceId(serviceId);
        skBean.setQuantity(1);

        OperationKeywordTBean okBean = new OperationKeywordTBean();
        okBean.setJobId(jobId);
        okBean.setOperationId(operationId);
        okBean.setQuantity(1);

        String sJobId = Long.toString(jobId);
        for(String word : words){
            bean.setValue(word);
            if(!keywordSession.save(bean)){
                Object[] paras = new String[] {sJobId, bean.getValue() };
                //if bean is existed , get out of db.
                bean = (KeywordTBean)keywordSession.getByValue(paras);
            }
            skBean.setKeywordId(bean.getId());
            //if skBean is existed, save will return false, and do nothing.
            serviceKeywordSession.save(skBean,true);
            // The operation link reuses the keyword id just set on the service link, so both links
            // point at one keyword row.
            okBean.setKeywordId(bean.getId());
            operationKeywordSession.save(okBean,true);
        }
    }

      /**
       * Runs one parse for the job given as the first argument, job 8 when none is given.
       */
      public static void main(String[] args){
        // A non-numeric first argument makes Long.parseLong throw before any session opens.
        KeywordParserImpl impl = new KeywordParserImpl(args.length > 0 ? Long.parseLong(args[0]) : 8);
        impl.parse();
    }

    /**
     * Changes only the id written into saved beans and used in keyword lookups; the query keeps
     * the job id given to the constructor.
     */
    public void setJobId(long jobId){
        this.jobId = jobId;
    }

    private long jobId = 1;
    private KeywordSession keywordSession = null;
    private ServiceKeywordSession serviceKeywordSession = null;
    private OperationKeywordSession operationKeywordSession = null;
    /**
     * Static and reassigned by each constructor, so every instance uses the Processor created most
     * recently.
     */
    private static Processor processor = null;
    private IQuery query;

}
