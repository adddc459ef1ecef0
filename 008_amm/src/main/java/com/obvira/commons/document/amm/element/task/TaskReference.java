package com.obvira.commons.document.amm.element.task;

import com.obvira.commons.document.amm.element.core.BasicDefinition;
import com.obvira.commons.document.amm.element.core.Description;
import com.obvira.commons.document.amm.element.core.Reference;
import lombok.Getter;

/**
 * TaskReference_Group={TaskReference}
 * 对应最初的定义如下：
 * &ILBS;!ATTLIST reference--MS4--;"=========================================================="
 *      !Example1:  <Reference IssuerName="500" ="" classification="00"docu="" number="00002">PDMWS Signatures"></Reference>
 *      !Example2:  <Reference><Identyfier><Doc_No>IETM2-1000-0200-0</Doc_No><Simple>Doc. No.:IETM2-1000-0200-0,HOST:IPDM Data:</Simple></Identyfier></Reference>
 *     -     <TaskreferenceGroup>
 *     -     <Task_Reference>
 *      <Reference reference="550003 0001 00"></Reference>
 *       <DESIGNATION><simplepara>撤销接地</simplepara></DESIGNATION>
 *       </Task_Reference>
 *       </TaskreferenceGroup>
 *              <TaskReference_Group>
 *              <Task_Reference>
 *                   <Reference reference="550003 0001 00">
 *                           <Designation>撤销接地</Designation>
 *                         </Reference>
 *               </Task_Reference>
 *
 * 添加nest-pdm_ext_reference
 *      <DESIGNATION><simplepara>请任务</simplepara></DESIGNATION>
 *
 */
@Getter
public class TaskReference extends BasicDefinition {

    /**
     * The reference number. setRef overwrites it with the number held in a non-null ref.
     */
    private String reference;


    /**
     *  <Task_Reference>里的
     * <Task_Reference>
     *       <REFERENCE>551535 0001 00</REFERENCE>
     *       <DESIGNATION><simplepara>Manual Establish Continuity</simplepara></DESIGNATION>
     *    </Task_Reference>
     *
     */
    private Description designation;


    /**
     *  临时变量；暂存Structure_Ref_Group数据；
     *
     */
    private Reference ref;


    /**
     * The setters return this so calls can be chained. The class generates getters only, so these
     * are its only setters.
     */
    public TaskReference setReference(String reference){
        this.reference=reference;
        return this;
    }

    public TaskReference setDesignation(Description designation){
        this.designation=designation;
        return this;
    }


    /**
     * 设置引用信息，非空时同步其中的reference编号；
     * @param ref
     * @return
     */
    public TaskReference setRef(Reference ref){
        // A null ref clears ref but leaves reference as it was. Calling setReference after setRef
        // replaces the copied number, while calling setRef afterwards overwrites it again.
        this.ref=ref;

        if(ref!=null){
            this.reference=ref.getReference();
        }
        return this;
    }
}
