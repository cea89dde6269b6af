/*
 * Consumes serialized SecurityLog objects from the durable "securityLog" queue and stores each
 * through the Spring bean securityLogService. A timer keeps a configured number of consumers
 * alive, each on its own channel of the inherited connection. Each consumer deserializes a
 * delivery through a class filter, saves it and acknowledges it by hand. stopListener cancels the
 * timer and closes the connection, which ends every consumer.
 */
package com.cylerel.log.security.mq;

import com.cylerel.log.security.entities.SecurityLog;
import com.cylerel.log.security.service.SecurityLogService;
import com.cylerel.log.security.utils.SpringContextUtil;
import com.rabbitmq.client.AMQP;
import com.rabbitmq.client.Channel;
import com.rabbitmq.client.DefaultConsumer;
import com.rabbitmq.client.Envelope;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.lang.SerializationException;
import org.apache.commons.lang.StringUtils;

public class CustomerRabbitmqTask extends AbstractRabbitmq{
	private Timer timer;

	public void startListener(){
		final String queueName = "securityLog";
		// The array is created once and captured by the timer task, so each slot keeps its
		// consumer across runs and is refilled only when empty or when its channel has closed.
		final DefaultConsumer[] consumers = new DefaultConsumer[this.getConsumerCount()];
		logger.debug(" ["+queueName+"] Waiting for messages. ");
		timer = new Timer();
		// The first run comes after one second, then one every 60 seconds, so a consumer lost with
		// a broken connection is replaced within about a minute because getChannel reopens the
		// connection.
		timer.scheduleAtFixedRate(new TimerTask(){
			@Override
			public void run() {
				try{
					for(int i=0;i<consumers.length;i++){
						if(consumers[i] == null || !consumers[i].getChannel().isOpen()){
							logger.debug("init MQ Customer");
				            Channel channel = getChannel(queueName);
							// A prefetch of one means the broker sends this consumer its next
							// message only after the current one is acked or nacked.
							channel.basicQos(1);
							consumers[i] = new EventConsumer(channel,queueName);
					        // 发出一个从服务器获取消息的请求，获取的消息将会缓存在客户端
					        channel.basicConsume(queueName, false, consumers[i]);
						}
					}
				}catch(Exception e){
					// Catching everything keeps the schedule alive, since an exception escaping a
					// TimerTask ends the Timer's thread and all later runs.
					logger.error("",e);
				}
				
			}
			
		}, 1000, 60 * 1000);
		

	}

	public void stopListener(){
		timer.cancel();
		try{
			if(connection != null){
				connection.close();
			}
		}catch(Exception e){
			logger.error("",e);
		}
	}
	
	/**
	 * Reads mq.customerNum, which defaults to "1"; a value with non-digit characters such as "-2"
	 * falls back to 1, while "0" yields no consumers.
	 */
	private int getConsumerCount(){
		String consumerNum = EventConfigUtil.getPropertie(EventConfigUtil.MQ_CUSTOMER_NUM);
		int threadNum = 1; 
		if(consumerNum!=null && StringUtils.isNumeric(consumerNum)){
			threadNum = Integer.valueOf(consumerNum);
		}
		return threadNum;
	}

	private static SecurityLog deserializeLog(byte[] body) {
		ObjectInputStream in = null;
		try {
			in = new ObjectInputStream(new ByteArrayInputStream(body)) {
				@Override
				protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
					// Every class named in the stream, including field and nested object classes,
					// is checked before loading, and a rejection aborts the whole read.
					if (!isAllowedClass(desc.getName())) {
						throw new InvalidClassException(desc.getName(), "class not allowed");
					}
					return super.resolveClass(desc);
				}
			};
			// An allowed object that is not a SecurityLog fails this cast with ClassCastException,
			// which handleDelivery also drops as undeserializable.
			return (SecurityLog) in.readObject();
		} catch (IOException e) {
			throw new SerializationException(e);
		} catch (ClassNotFoundException e) {
			throw new SerializationException(e);
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					// ignore
				}
			}
		}
	}

	private static boolean isAllowedClass(String name) {
		String className = name;
		// Array names lose their leading brackets: "[[I" becomes "I", a primitive array, which is
		// allowed, and "[Ljava.lang.String;" becomes "java.lang.String".
		if (className.startsWith("[")) {
			className = className.replaceAll("^\\[+", "");
			if (className.length() == 1) {
				return true;
			}
			className = className.replaceAll("^L|;$", "");
		}
		String entityName = SecurityLog.class.getName();
		// The prefix keeps the trailing dot, so classes in the entity package or below it pass, as
		// well as any class under java.
		String entityPackage = entityName.substring(0, entityName.lastIndexOf('.') + 1);
		return className.startsWith("java.") || className.startsWith(entityPackage);
	}

	
	// 自定义Consumer，重写handleDelivery方法
    private class EventConsumer extends DefaultConsumer {
    	private String queueName;
	    public EventConsumer(Channel channel, String queueName) {
	        super(channel);
	        this.queueName = queueName;
	    }
	    @Override
	    public void handleDelivery(String consumerTag, Envelope envelope, AMQP.BasicProperties properties,
	                               byte[] body) throws IOException {
	        boolean success = false;
	        SecurityLog log;
	        try{
	        	log = deserializeLog(body);
	        }catch(RuntimeException e){
	        	logger.error(e.getMessage(),e);
	        	//无法反序列化的消息重发也不会成功，不再放回队列
	        	this.getChannel().basicNack(envelope.getDeliveryTag(), false, false);
	        	return;
	        }
	        logger.debug(" ["+queueName+"] Received message, data=" + log);
	        // The service is fetched from the Spring context on each delivery, because this
	        // consumer is created with new rather than by Spring.
	        SecurityLogService securityLogService = (SecurityLogService)SpringContextUtil.getBean("securityLogService");
	        try{
	        	securityLogService.saveLog(log);
	        	success = true;
	        }catch(Exception e){
	        	logger.error(e.getMessage(),e);
	        	//如果发生错误则重发，直到成功为止。
	        }finally{
		        logger.debug(" ["+queueName+", "+log+"] Done");
		        // Acking only after a successful save puts a failed message back on the queue, so
		        // it can be redelivered to any consumer.
		        if(success){
		        	this.getChannel().basicAck(envelope.getDeliveryTag(), false);	
		        }else{
		        	//重新发送队列
		        	this.getChannel().basicNack(envelope.getDeliveryTag(), false, true);
		        }
	        }

	    }
    }
	
}
